/*
 * JPA entity recording a stock operation for one Empresa, with cost and stock centres, optional
 * ImplantacaoSaldos and Requisicao links, and a list of ItemApuracidadeEstoque children that are
 * persisted, merged and removed with it. Every many-to-one link is lazy.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ApuracidadeEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_CUSTO")
    private CentroCusto centroCusto;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    private Date dataApuracidadeEstoque;
    /**
     * This field and dataApuracidadeEstoque are separate columns, and neither is filled in
     * automatically by this class.
     */
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_IMPLANTACAO_SALDO")
    private ImplantacaoSaldos implantacaoSaldo;
    /**
     * Child rows carry the foreign key ID_APURACIDADE_ESTOQUE, and dropping an item from this list
     * deletes it on flush.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_APURACIDADE_ESTOQUE")
    private List<ItemApuracidadeEstoque> itensApuracidadeEstoque = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_REQUISICAO")
    private Requisicao requisicao;
    /**
     * Boxed Short, so it stays null until set, and this class defines no codes for it.
     */
    private Short tipoBaixaEstoque;
}
