/*
 * Builds a fixed list of three images in its constructor, each pairing a URL from imageUrls with a
 * hard-coded width and height. Callers read the images list, and no network request is made.
 */
package com.taobao.trip.discovery.qwitter.home.recommand.mtop;

import java.util.ArrayList;
import java.util.List;

public class RecommandDataBean {

    public String[] imageUrls = new String[]{"https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523878708524&di=27e6f6e34e31c7865a691d14c3c89526&imgtype=0&src=http%3A%2F%2Fpic.58pic.com%2F58pic%2F14%2F27%2F36%2F87Z58PICK7c_1024.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523878708522&di=710dc22dc80729e7d1a5e8830efc2f08&imgtype=0&src=http%3A%2F%2Fpic18.nipic.com%2F20111224%2F8678228_174036438556_2.jpg",
            "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1523878708521&di=645c31d65e3b93e45e0cf26f17167ba5&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimage%2Fc0%253Dshijue1%252C0%252C0%252C294%252C40%2Fsign%3De64d5f790633874488c8273f3966b38c%2Feaf81a4c510fd9f9c74354402f2dd42a2834a446.jpg"};

    public List<RecommandDataBeanX> images;

    /**
     * Index i picks both the URL and the size, so imageUrls must hold at least three entries or
     * imageUrls[i] throws. For example, i = 1 yields width 1024 and height 972, a height-to-width
     * ratio of about 0.95.
     */
    public RecommandDataBean() {
        images = new ArrayList<RecommandDataBeanX>();
        for (int i = 0; i < 3; i++) {
            RecommandDataBeanX x = new RecommandDataBeanX();
            x.url = imageUrls[i];
            if (i == 0) {
                x.width = 710;
                x.height = 1024;
            }
            if (i == 1) {
                x.width = 1024;
                x.height = 972;
            }
            if (i == 2) {
                x.width = 835;
                x.height = 1200;
            }

            images.add(x);
        }
    }

    /**
     * One image entry; width and height stay 0 unless the constructor sets them.
     */
    public static class RecommandDataBeanX {
        public String url;
        public double width;
        public double height;
    }
}
