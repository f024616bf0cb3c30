/*
 * Maps a stored record of text and date fields (banco, agencia, contaCorrente, titular,
 * dataBomPara, dataVencimento) and a valor, attached to one NFCePagamento, with an optional link
 * to a ChequeTerceiros record. Lombok generates the accessors and the id comes from a sequence.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class NFCeChequeTerceiros implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String agencia;
    private String agenciaDC;
    private String banco;
    private String c1c2c3;
    /**
     * Cascades only PERSIST and MERGE: saving this record saves or merges a new ChequeTerceiros,
     * but removing this record leaves the ChequeTerceiros in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_CHEQUE_TERCEIROS")
    private ChequeTerceiros chequeTerceiros;
    private String cnpjTitular;
    private String codigoCMC;
    private String contaCorrente;
    private String contaCorrenteDC;
    private Date dataBomPara;
    private Date dataEntrada;
    private Date dataVencimento;
    private Integer numero;
    private String serialForSinc;
    private String titular;
    private Double valor;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NFCE_PAGAMENTO")
    private NFCePagamento nfcePagamento;
    private Short tipoCompensacao;

    public NFCeChequeTerceiros() {
    }
}
