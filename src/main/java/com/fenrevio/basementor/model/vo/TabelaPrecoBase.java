/*
 * Price table entity with a date range, a description, a company, a currency and two Short flags,
 * plus cascaded product and Uf child lists, each owned by the child's tabelaPrecoBase field. It
 * may point to another TabelaPrecoBase through a lazy self-reference.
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
public class TabelaPrecoBase implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataFinal;
    private String descricao;
    /**
     * Each TabelaPrecoBaseProduto must have tabelaPrecoBase set to this table; removing one from
     * the list deletes it at flush.
     */
    @OneToMany(mappedBy = "tabelaPrecoBase", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TabelaPrecoBaseProduto> produtos = new ArrayList<>();
    /**
     * A self-reference through ID_TABELA_PRECO_VINCULADA; the mapping itself places no limit on
     * chains of linked tables.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TABELA_PRECO_VINCULADA")
    private TabelaPrecoBase tabelaPrecoVinculada;
    private Date dataInicial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_MOEDA")
    private Moeda moeda;
    private Short tabelaPrincipal;
    private Short tabelaUsoInterno;
    @OneToMany(mappedBy = "tabelaPrecoBase", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<TabelaPrecoBaseUf> ufs = new ArrayList<>();
}
