/*
 * Row describing one issued document of this kind, without an access key: issuer and taker names
 * and CNPJ strings, emission date, two number fields, series, status as code and text, and a
 * Double value.
 */
package com.fenrevio.touchvomodel.vo.centraldocsproprios;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCentralDocsPropriosNFSe {

    private String cnpjEmitente;
    private String cnpjTomador;
    private Date dataEmissao;
    private String emitente;
    private String emitenteNomeFantasia;
    private Long identificador;
    /**
     * Abstract Number, compared reliably only via longValue() or similar, because Integer 3 does
     * not equal Long 3.
     */
    private Number numeroDoc;
    /**
     * A separate Long from numeroDoc; the two are set independently and never reconciled here.
     */
    private Long numeroNFSe;
    private String serieDoc;
    private Short statusSefaz;
    private String statusSefazStr;
    private String tomador;
    private String tomadorNomeFantasia;
    private Double valor;

    public DTOCentralDocsPropriosNFSe() {
    }
}
