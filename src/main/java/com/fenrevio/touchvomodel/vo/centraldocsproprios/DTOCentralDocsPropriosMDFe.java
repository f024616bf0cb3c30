/*
 * Row describing one issued document of this kind: access key, issuer and contracting-party names
 * and CNPJ strings, emission date, number, series, status as code and text, and a Double value.
 */
package com.fenrevio.touchvomodel.vo.centraldocsproprios;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOCentralDocsPropriosMDFe {

    private String chave;
    private String cnpjContratanteTomador;
    private String cnpjEmitente;
    private String contratante;
    private String contratanteNomeFantasia;
    private Date dataEmissao;
    private String emitente;
    private String emitenteNomeFantasia;
    private Long identificador;
    /**
     * Abstract Number type, so equals fails across box types (Integer 5 versus Long 5); compare
     * numerically via longValue().
     */
    private Number numeroDoc;
    private String serieDoc;
    /**
     * The Short code and its text are independent fields, filled separately.
     */
    private Short statusSefaz;
    private String statusSefazStr;
    private Double valor;

    public DTOCentralDocsPropriosMDFe() {
    }
}
