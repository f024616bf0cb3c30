/*
 * Holds one document from an NFS-e destination query: the DPS number, series, dates, service
 * description, cities, parties, value and NSU. It also holds the links to a note and a stored XML
 * record.
 */
package com.fenrevio.touchvomodel.vo.consultanfsedestdocs.web;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOConsultaNFSeDestDocsDist {

    private Short statusSefaz;
    private Short statusSistema;
    private String statusSefazStr;
    private String statusSistemaStr;
    private Long identificador;
    private Long empresaIdentificador;
    private Long notaFiscalTerceirosIdentificador;
    private String chave;
    private Long cidadeEmissaoIdentificador;
    private Long cidadePrestacaoIdentificador;
    private String cnpjDestinatarioTomador;
    private String cnpjEmitente;
    private Long consultaNFSeDestDistIdentificador;
    private Long consultaNFSeDestNSUIdentificador;
    /**
     * Three separate dates: competência, emissão and processamento. No ordering between them is
     * checked.
     */
    private Date dataCompetenciaDPS;
    private Date dataEmissaoDPS;
    private Date dataProcessamento;
    private String descricaoServico;
    private Long idRegXMLTerc;
    private String nome;
    private String nomeFantasia;
    /**
     * nsu is a Long here, unlike the String in the CT-e and NF-e classes, so leading zeros are not
     * kept.
     */
    private Long nsu;
    private Long numeroDPS;
    private Long numeroDoc;
    private String observacao;
    private String serieDPS;
    private Long unidadeFatFornecedorIdentificador;
    private Double valor;
}
