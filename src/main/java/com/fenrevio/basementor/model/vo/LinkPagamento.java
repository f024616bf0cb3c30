/*
 * Entity for a payment link on a Titulo within a company. It keeps the link text, a sync code,
 * codes for status, payment form and institution, and the due, payment, credit and registration
 * dates. It also keeps the total and received amounts with interest, fine, discount and fee.
 * toString renders only the identifier.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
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
public class LinkPagamento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codigoSincronizacao;
    private Date dataPagamento;
    private Double descontoAplicado;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_DE_BAIXA")
    private GrupoDeBaixa grupoDeBaixa;
    /**
     * juros and multa sit beside valorJuros and valorMulta, as do desconto and descontoAplicado;
     * none of them is derived from another here.
     */
    private Double juros;
    private Double multa;
    private Short status;
    private Double tarifa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    private Double valorJuros;
    private Double valorMulta;
    private Double valorTotal;
    private Date dataCadastro;
    private Date dataCredito;
    private Date dataVencimento;
    private Double desconto;
    private Short formaPagamento;
    private String linkPagamento;
    private Double valorRecebido;
    private Short instituicaoLinkPagamento;

    public LinkPagamento() {
    }

    /**
     * The link's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // String.valueOf on a Long gives its digits, so identifier 42 prints "42" and an unsaved
        // link prints "null".
        return String.valueOf(identificador);
    }
}
