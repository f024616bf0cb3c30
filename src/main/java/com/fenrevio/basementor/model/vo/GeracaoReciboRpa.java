/*
 * Persisted record for one Colaborador and Empresa that stores, as separate Double fields, the
 * base, rate and value of each tax along with the proventos, discounts, RPA and net amounts, and
 * links to a TipoCalculoEvento, a Titulo and a LoteContabil. Nothing here derives one amount from
 * another; whoever fills the record keeps them consistent.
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
public class GeracaoReciboRpa implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Amounts are Doubles, so sums of them carry binary rounding.
     */
    private Double bcInss;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    private Date dataPagamento;
    private String descricaoServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * gerarTitulo and informarImpostoManual are Short flags, so each may also be null.
     */
    private Short gerarTitulo;
    private Short informarImpostoManual;
    private String lancado;
    private Double liquido;
    /**
     * Cascade ALL: saving the record saves a new LoteContabil, and removing the record removes the
     * lot too.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "ID_LOTE")
    private LoteContabil lote;
    private Date periodoFolha;
    private Double sestSenac;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_CALCULO_EVENTO")
    private TipoCalculoEvento tipoCalculoEvento;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TITULO")
    private Titulo titulo;
    private Double valorDescontos;
    private Double valorProventos;
    private Double valorRpa;
    private Double vlrInss;
    private Double vlrIrrf;
    private Double vlrIss;
    private Double aliqInss;
    private Double aliqIrrf;
    private Double bcIrrf;
}
