/*
 * Turns the detail content response into an ordered list of cell models. An author info model
 * comes first. The header's bizType then picks a travel note (i.i5), together (i.i3) or buyer show
 * (i.i6) model, followed by one image model per IMAGE block, the response's moreInfos entries and
 * a time model. The travel note and buyer show models are filled by the same block walk, which
 * maps the TEXT, KV_BLOCK, ITEM and IMAGE blocks of the first body onto the model. The raw
 * response data is kept as origin data beside the list.
 */
package com.taobao.trip.discovery.qwitter.detail.builder;

import android.text.TextUtils;

import com.taobao.trip.commonbusiness.utils.CollectionUtils;
import com.taobao.trip.discovery.qwitter.detail.bean.DiscoveryShowImageBean;
import com.taobao.trip.discovery.qwitter.detail.component.DiscoveryDetailTogetherContentComponent;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailAllContentModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBaseCellModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailBuyerShowModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailContentUesrInfoModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailImageModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTimeModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTogetherContentModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTogetherMoreModel;
import com.taobao.trip.discovery.qwitter.detail.model.DiscoveryDetailTravelNoteContentModel;
import com.taobao.trip.discovery.qwitter.detail.net.GetDetailContentNet;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class DiscoveryContentCellBuilder extends DiscoveryBaseDetailBuilder {
    List<DiscoveryDetailBaseCellModel> cellModels;
    /**
     * Data of the last content response, returned as origin data.
     */
    DiscoveryDetailAllContentModel contentModel;

    public DiscoveryContentCellBuilder(IMTOPDataObject mtopDataObject) {
        super(mtopDataObject);
    }

    @Override
    public int getBuilderType() {
        // Type id this builder reports through OnManangerResult.
        return 1;
    }

    @Override
    public void onResponseData(BaseOutDo bod) {
        super.onResponseData(bod);
        // Each response rebuilds the list from scratch. The body is cast without a type check, so
        // it must be a GetDetailContentNet.Response with non-null data.
        cellModels = new ArrayList<>();
        DiscoveryDetailAllContentModel allContentModel = ((GetDetailContentNet.Response) bod).getData();
        this.contentModel = allContentModel;
        DiscoveryDetailContentUesrInfoModel infoModel = buildUserInfoModel(allContentModel);
        // Together posts (i.i3) set isTogether on the author model.
        if (allContentModel.getHeader() != null && "i.i3".equals(allContentModel.getHeader().getBizType())) {
            infoModel.isTogether = true;
        }
        // The author model is always the first cell.
        cellModels.add(infoModel);
        DiscoveryDetailTravelNoteContentModel detailTravelNoteContentModel = null;
        // With no header, only the author model is added, because the body, image, more and time
        // models all sit inside this check.
        if (allContentModel.getHeader() != null) {
            // Other bizType values add no body model but can still get the more and time models.
            if ("i.i5".equals(allContentModel.getHeader().getBizType())) {
                detailTravelNoteContentModel = buildTravelNoteModel(allContentModel);
                cellModels.add(detailTravelNoteContentModel);
            } else if ("i.i3".equals(allContentModel.getHeader().getBizType())) {
                cellModels.add(buildTogetherModel(allContentModel));
            } else if ("i.i6".equals(allContentModel.getHeader().getBizType())) {
                detailTravelNoteContentModel = buildBuyerShowModel(allContentModel);
                cellModels.add(detailTravelNoteContentModel);
            }

            // Only the i.i5 and i.i6 paths set this model, so together posts never add image
            // cells. Example: an i.i6 post with three IMAGE blocks adds the buyer show model
            // followed by three image models in block order.
            if (detailTravelNoteContentModel != null && CollectionUtils.isNotEmpty(detailTravelNoteContentModel.buyerImageList)) {
                for (DiscoveryShowImageBean imageBean : detailTravelNoteContentModel.buyerImageList) {
                    DiscoveryDetailImageModel model = new DiscoveryDetailImageModel();
                    model.imageBean = imageBean;
                    cellModels.add(model);
                }
            }

            // moreInfos entries are already cell models and are appended as they are, after the
            // images.
            if (!CollectionUtils.isEmpty(allContentModel.moreInfos)) {
                //同行记模块分隔
                for (DiscoveryDetailTogetherMoreModel model : allContentModel.moreInfos) {
                    cellModels.add(model);
                }
            }

            //日期
            if (!TextUtils.isEmpty(allContentModel.getHeader().getCreateTime()) && !"i.i3".equals(allContentModel.getHeader().getBizType())) {
                DiscoveryDetailTimeModel timeModel = new DiscoveryDetailTimeModel();
                timeModel.time = allContentModel.getHeader().getCreateTime();
                timeModel.shopBean = allContentModel.shop;
                cellModels.add(timeModel);
            }
    }
    }

    @Override
    public Class<? extends BaseOutDo> getResponseClass() {
        return GetDetailContentNet.Response.class;
    }

    /**
     * Only the first body is read. With no body or no header, the model keeps those fields unset.
     */
    private DiscoveryDetailTogetherContentModel buildTogetherModel(DiscoveryDetailAllContentModel allContentModel) {
        DiscoveryDetailTogetherContentModel togetherContentModel = new DiscoveryDetailTogetherContentModel();
        if (!CollectionUtils.isEmpty(allContentModel.getBody())) {
            DiscoveryDetailAllContentModel.BodyBean bodyBean = allContentModel.getBody().get(0);
            togetherContentModel.bodyBlockBean = bodyBean;
        }
        if (allContentModel.getHeader() != null) {
            togetherContentModel.publishTime = allContentModel.getHeader().getCreateTime();
        }
        DiscoveryDetailTogetherContentComponent.converBodyDataModel(togetherContentModel);
        return togetherContentModel;
    }

    /**
     * The buyer show model is a DiscoveryDetailTravelNoteContentModel subtype, so the shared fill
     * applies to it.
     */
    private DiscoveryDetailTravelNoteContentModel buildBuyerShowModel(DiscoveryDetailAllContentModel allContentModel) {
        DiscoveryDetailBuyerShowModel detailTravelNoteContentModel = new DiscoveryDetailBuyerShowModel();
        fillTravelNoteModel(detailTravelNoteContentModel, allContentModel);
        return detailTravelNoteContentModel;
    }

    /**
     * Header fields are copied before the blocks are read, so a post with no blocks still gets its
     * title and refined fields. Only the blocks of the first body are walked, in order, and
     * unknown view types are skipped.
     */
    private void fillTravelNoteModel(DiscoveryDetailTravelNoteContentModel detailTravelNoteContentModel, DiscoveryDetailAllContentModel allContentModel) {
        if (allContentModel == null) {
            return;
        }
        if (allContentModel.getHeader() != null) {
            detailTravelNoteContentModel.essential = allContentModel.getHeader().getRefined();
            detailTravelNoteContentModel.essentialIcon = allContentModel.getHeader().getRefinedIcon();
            detailTravelNoteContentModel.contentTitle = allContentModel.getHeader().title;
        }
        if (!CollectionUtils.isEmpty(allContentModel.getBody())) {
            DiscoveryDetailAllContentModel.BodyBean bodyBean = allContentModel.getBody().get(0);
            if (CollectionUtils.isEmpty(bodyBean.getBlocks())) {
                return;
            }
            for (DiscoveryDetailAllContentModel.BodyBean.BlocksBean blocksBean : bodyBean.getBlocks()) {
                switch (blocksBean.getViewTypeEnum()){
                    // A later TEXT block overwrites the text and tags of an earlier one.
                    case "TEXT":
                        detailTravelNoteContentModel.contentText = blocksBean.getContent();
                        detailTravelNoteContentModel.tags = blocksBean.getInlineEntities();
                        break;
                    case "KV_BLOCK":
                        String blockKey = blocksBean.key;
                        fillKvProperties(detailTravelNoteContentModel, blocksBean.kvProperties);
                        break;
                    // The goods bean is created once, and each ITEM block overwrites its fields,
                    // so the last ITEM wins.
                    case "ITEM":
                        if (detailTravelNoteContentModel.discoveryGoodsBean == null) {
                            detailTravelNoteContentModel.discoveryGoodsBean = new DiscoveryDetailTravelNoteContentModel.DiscoveryGoodsBean();
                        }
                        detailTravelNoteContentModel.discoveryGoodsBean.coverImage = blocksBean.coverImage;
                        detailTravelNoteContentModel.discoveryGoodsBean.description = blocksBean.description;
                        detailTravelNoteContentModel.discoveryGoodsBean.itemTags = blocksBean.itemTags;
                        detailTravelNoteContentModel.discoveryGoodsBean.jumpInfo = blocksBean.jumpInfo;
                        detailTravelNoteContentModel.discoveryGoodsBean.monthlySoldCount = blocksBean.monthlySoldCount;
                        detailTravelNoteContentModel.discoveryGoodsBean.price = blocksBean.price;
                        detailTravelNoteContentModel.discoveryGoodsBean.title = blocksBean.title;
                        break;
                    // Images accumulate in block order. The list stays null when there are none,
                    // which the caller checks.
                    case "IMAGE":
                        if (detailTravelNoteContentModel.buyerImageList == null) {
                            detailTravelNoteContentModel.buyerImageList = new ArrayList<>();
                        }
                        DiscoveryShowImageBean imageBean = new DiscoveryShowImageBean();
                        imageBean.image = blocksBean.image;
                        detailTravelNoteContentModel.buyerImageList.add(imageBean);
                        break;
                }
            }
        }
    }

    private DiscoveryDetailTravelNoteContentModel buildTravelNoteModel(DiscoveryDetailAllContentModel allContentModel) {
        DiscoveryDetailTravelNoteContentModel detailTravelNoteContentModel = new DiscoveryDetailTravelNoteContentModel();
        fillTravelNoteModel(detailTravelNoteContentModel, allContentModel);
        return detailTravelNoteContentModel;
    }

    /**
     * Maps properties by position: index 0 fills recommand, 1 fills tips and 2 fills howGo, each
     * with its display name. Example: two properties fill recommand and tips and leave howGo
     * unset; a fourth property and any after it are ignored.
     */
    private void fillKvProperties(DiscoveryDetailTravelNoteContentModel detailTravelNoteContentModel, List<DiscoveryDetailAllContentModel.KvProperties> blockKeys) {
        for (int i = 0; i < blockKeys.size(); i++) {
            if (i == 0) {
                detailTravelNoteContentModel.recommand = blockKeys.get(i).getContent();
                detailTravelNoteContentModel.recommandName = blockKeys.get(i).getKeyDisplayName();
            }
            if (i == 1) {
                detailTravelNoteContentModel.tips = blockKeys.get(i).getContent();
                detailTravelNoteContentModel.tipsName = blockKeys.get(i).getKeyDisplayName();
            }
            if (i == 2) {
                detailTravelNoteContentModel.howGo = blockKeys.get(i).getContent();
                detailTravelNoteContentModel.howGoName = blockKeys.get(i).getKeyDisplayName();
            }
        }
    }

    /**
     * A null model or author yields an empty info model. Only the first tag icon is used, and
     * locations are set only when the list is non-empty.
     */
    private DiscoveryDetailContentUesrInfoModel buildUserInfoModel(DiscoveryDetailAllContentModel model) {
        DiscoveryDetailContentUesrInfoModel infoModel = new DiscoveryDetailContentUesrInfoModel();
        if (model != null) {
            if (model.getAuthor() != null) {
                infoModel.avatar = model.getAuthor().getIcon();
                infoModel.levelIcon = model.getAuthor().getFlagIcon();
                infoModel.userName = model.getAuthor().getDisplayName();
                infoModel.shortDesc = model.getAuthor().shortDesc;
                infoModel.attention = model.getAuthor().getAttentionType();
                infoModel.jumpInfo = model.getAuthor().jumpInfo;
                infoModel.nick = model.getAuthor().nick;
                if (!CollectionUtils.isEmpty(model.getAuthor().getTagIcons())) {
                    infoModel.userLevelNickIcon = model.getAuthor().getTagIcons().get(0);
                }
            }
            if (!CollectionUtils.isEmpty(model.getLocations())) {
                infoModel.locationsBeans = model.getLocations();
            }
        }
        return infoModel;
    }

    /**
     * Returns the raw response data, or null before the first response.
     */
    @Override
    public Object getOriginData() {
        return contentModel;
    }

    @Override
    public List<DiscoveryDetailBaseCellModel> onBindData() {
        return cellModels;
    }
}
