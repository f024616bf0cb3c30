/*
 * Persists a configuration tied to one NaturezaRequisicao and one GrupoEmpresa, pointing lazily at
 * four PlanoConta rows and one PlanoContaGerencial. It owns two cascaded child lists, of
 * ParametrizacaoCtbSubEspecie and ParametrizacaoCtbProduto rows, whose rows carry the foreign key
 * back to it in ID_PARAMETRIZACA_CTB_REQUISICAO.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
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
public class ParametrizacaoCtbRequisicao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_NATUREZA_REQUISICAO")
    private NaturezaRequisicao naturezaRequisicao;
    /**
     * Holds ParametrizacaoCtbSubEspecie rows. Each child must have its parametrizacaoCtbRequisicao
     * set to this entity before flush, and removing one from the list deletes it.
     */
    @OneToMany(mappedBy = "parametrizacaoCtbRequisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoCtbSubEspecie> parametrizacaoCtbEspecie = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbRequisicao", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoCtbProduto> parametrizacaoCtbProduto = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CRED_AD")
    private PlanoConta planoContaCredAd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CREDITO")
    private PlanoConta planoContaCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEB_AD")
    private PlanoConta planoContaDebAd;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CTB_GERENCIAL")
    private PlanoContaGerencial planoCtbGerencial;
    /**
     * A numeric column held as Short that is null until set, and the shown code gives it no fixed
     * range.
     */
    private Short ativo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
}
