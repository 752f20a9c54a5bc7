// Stand-in for the mtop SDK's MtopConvert: fills a BaseOutDo subclass with fastjson from the whole answer.
package mtopsdk.mtop.util;

import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopConvert {
    /** Null when the answer has no body or the body does not fit the class. */
    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null || outClass == null || response.getBytedata() == null) {
            return null;
        }
        try {
            return (BaseOutDo) JSON.parseObject(new String(response.getBytedata(), "UTF-8"), outClass);
        } catch (Exception e) {
            return null;
        }
    }
}
