// Stand-in for the uploader SDK's result: x-arup-file-url and x-arup-file-id, and the business result JSON.
package com.uploader.export;

import java.util.Map;

public interface ITaskResult {
    Map<String, String> getResult();

    String getBizResult();
}
