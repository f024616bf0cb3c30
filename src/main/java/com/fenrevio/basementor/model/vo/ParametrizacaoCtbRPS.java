/*
 * Persists one configuration row that points, through lazy many-to-one references, at a long set
 * of PlanoConta rows, one PlanoContaGerencial, a PacotePlanoConta and a GrupoEmpresa. It also owns
 * four child lists, and each is the inverse side of a parametrizacaoCtbRPS field on the child, so
 * the child row holds the foreign key. Saving, merging or removing this entity carries over to
 * every child in those lists, and a child dropped from a list is deleted on flush.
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
public class ParametrizacaoCtbRPS implements InterfaceVO {

    /**
     * The provider fills this from a database sequence on persist, so it is null on a new instance
     * until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Starts empty rather than null. Each ParamCtbRpsCategoriaPessoa added here must also
     * reference this entity through its parametrizacaoCtbRPS field, since that side writes the
     * foreign key.
     */
    @OneToMany(mappedBy = "parametrizacaoCtbRPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbRpsCategoriaPessoa> categoriaPessoa = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCtbRPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbRpsClassPessoa> classificacoesPessoa = new ArrayList<>();
    /**
     * Each account reference below is lazy: the referenced row is read only on first access, which
     * needs the persistence context that loaded this entity to still be open. Each one has its own
     * foreign-key column, and nothing here stops two of them from pointing at the same account.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_COFINS_CREDORA")
    private PlanoConta contaCofinsCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_COFINS_DEVEDORA")
    private PlanoConta contaCofinsDevedora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_COFINS_ST_CREDORA")
    private PlanoConta contaCofinsSTCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_COFINS_ST_DEVEDORA")
    private PlanoConta contaCofinsSTDevedora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_CONT_SOC")
    private PlanoConta contaContSoc;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_CONT_SOC_CREDORA")
    private PlanoConta contaContSocCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_CREDITO")
    private PlanoConta contaCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_DEBITO")
    private PlanoConta contaDebito;
    /**
     * This is the only reference in the class to PlanoContaGerencial rather than PlanoConta.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_GERENCIAL")
    private PlanoContaGerencial contaGerencial;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_INSS")
    private PlanoConta contaINSS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_INSS_CREDORA")
    private PlanoConta contaINSSCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_IRRF")
    private PlanoConta contaIRRF;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_IRRF_CREDORA")
    private PlanoConta contaIRRFCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_ISS")
    private PlanoConta contaISS;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_ISS_CREDORA")
    private PlanoConta contaISSCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_ISS_RETIDO_CREDORA")
    private PlanoConta contaISSRetidoCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_OUTROS")
    private PlanoConta contaOutros;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_OUTROS_CREDORA")
    private PlanoConta contaOutrosCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_PIS_CREDORA")
    private PlanoConta contaPisCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_PIS_DEVEDORA")
    private PlanoConta contaPisDevedora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_PIS_ST_CREDORA")
    private PlanoConta contaPisSTCredora;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CONTA_PIS_ST_DEVEDORA")
    private PlanoConta contaPisSTDevedora;
    /**
     * Follows the same cascade and orphan rules as the other child lists, so replacing an entry
     * here removes the old child row on flush.
     */
    @OneToMany(mappedBy = "parametrizacaoCtbRPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbRpsEmpresa> empresas = new ArrayList<>();
    /**
     * A plain column rather than a relation, and as a wrapper type it stays null until it is set
     * or loaded.
     */
    private Double gerarLancAdicPisCofinsST;
    @OneToMany(mappedBy = "parametrizacaoCtbRPS", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamCtbRpsModelo> modelos = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PACOTE_PLANO_CONTA")
    private PacotePlanoConta pacotePlanoConta;
    /**
     * Lazy like the account references, so reading it also needs an open persistence context.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_GRUPO_EMPRESA")
    private GrupoEmpresa grupoEmpresa;
}
