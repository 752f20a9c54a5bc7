// Stand-in for the mtop SDK's IMTOPDataObject: marks a request or answer object of the mtop gateway.
package mtopsdk.mtop.domain;

public interface IMTOPDataObject {
}
