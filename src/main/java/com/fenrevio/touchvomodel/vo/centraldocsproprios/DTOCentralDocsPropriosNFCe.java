/*
 * Row describing one issued document of this kind: access key, issuer and recipient names and CNPJ
 * strings, emission date, number, series, status as code and text, and a Double value.
 */
package com.fenrevio.touchvomodel.vo.centraldocsproprios;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCentralDocsPropriosNFCe {

    private String chave;
    private String cnpjDestinatarioTomador;
    private String cnpjEmitente;
    private Date dataEmissao;
    private String destinatario;
    private String destinatarioNomeFantasia;
    private String emitente;
    private String emitenteNomeFantasia;
    private Long identificador;
    /**
     * Abstract Number, so the stored box type can vary; use longValue() for comparisons, since
     * Integer 7 does not equal Long 7.
     */
    private Number numeroDoc;
    private String serieDoc;
    /**
     * An Integer here, while the sibling document rows use Short, so code shared across them must
     * widen or convert the value.
     */
    private Integer statusSefaz;
    private String statusSefazStr;
    private Double valor;

    public DTOCentralDocsPropriosNFCe() {
    }
}
