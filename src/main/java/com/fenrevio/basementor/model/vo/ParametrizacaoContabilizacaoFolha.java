/*
 * Holds a parametrization that joins a HistoricoPadrao, two PlanoConta references
 * (planoContaCredito, planoContaDebito) and a PlanoContaGerencial to four child lists:
 * ParamContabFolhaCentroCusto, ParamContabFolhaEvento, ParamContabFolhaTipoCalculo and
 * ParamContabFolhaTipoColab. It is stored in PARAMETRIZAC_CONTABILIZAC_FOLHA, all references load
 * lazily, and every list cascades to its rows with orphan removal.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAMETRIZAC_CONTABILIZAC_FOLHA")
@Getter
@Setter
public class ParametrizacaoContabilizacaoFolha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Read lazily from ID_HISTORICO, so access it while the persistence context is open.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_HISTORICO")
    private HistoricoPadrao historico;
    /**
     * These three lists map back through a child field named parametrizacaoFolha, and that field
     * must be set for the child's key to be written.
     */
    @OneToMany(mappedBy = "parametrizacaoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabFolhaCentroCusto> paramCentroCusto = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabFolhaEvento> paramEventos = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabFolhaTipoCalculo> paramTipoCalculo = new ArrayList<>();
    /**
     * This list maps through the child's contabilizacaoFolha field, not parametrizacaoFolha. Code
     * that sets the back reference on ParamContabFolhaTipoColab must use that name.
     */
    @OneToMany(mappedBy = "contabilizacaoFolha", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParamContabFolhaTipoColab> paramTipoColaborador = new ArrayList<>();
    /**
     * There are two separate join columns to PlanoConta, ID_PLANO_CONTA_CREDITO and
     * ID_PLANO_CONTA_DEBITO. Each loads lazily on its own access.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_CREDITO")
    private PlanoConta planoContaCredito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_DEBITO")
    private PlanoConta planoContaDebito;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA_GERENCIAL")
    private PlanoContaGerencial planoContaGerencial;
}
