/*
 * One billing slip as listed in a collection view: dates, identifying strings, a Double amount and
 * a Long id, all nullable, with Lombok accessors and an explicit no-argument constructor that
 * leaves every field null.
 */
package com.fenrevio.touchvomodel.vo.centralcobranca;

import java.util.Date;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOBoletoCentralCobranca {

    private Date dataVencimento;
    private String chave;
    private String codigoBarras;
    /**
     * A Short, so only values from -32768 to 32767 fit.
     */
    private Short codigoOrigem;
    private Date dataEmissao;
    private Long idBoleto;
    private String inscricaoEstadual;
    private String numeroDocumentoOrigem;
    private String observacaoTitulo;
    private String origemDocumento;
    private String parcela;
    private String situacao;
    /**
     * Amount as Double, so sums of cents can drift; for example, 0.1 + 0.2 yields
     * 0.30000000000000004.
     */
    private Double valor;

    public DTOBoletoCentralCobranca() {
    }
}
