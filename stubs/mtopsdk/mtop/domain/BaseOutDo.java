// Stand-in for the mtop SDK's BaseOutDo: an answer object that MtopConvert fills with fastjson from the
// whole gateway answer ({"api":..,"v":..,"ret":[..],"data":{..}}); subclasses hold the data field.
package mtopsdk.mtop.domain;

public abstract class BaseOutDo implements IMTOPDataObject {
    public abstract Object getData();
}
