/*
 * JPA entity for one service step within a diagnosis of a service order. It links lazily to the
 * diagnosis, company, service type, closing record and pre-service procedure. It owns two child
 * lists, ocorrenciaCausa and procedimento, whose rows it saves and deletes with itself.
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
public class ServicoProcedimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Persist and merge cascade to the diagnosis, so saving a step with a new diagnosis inserts it
     * too. Remove is not cascaded, so deleting the step leaves the diagnosis.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_DIAGNOSTICO_OS_SERVICO")
    private DiagnosticoOSAtivoServico diagnosticoOSServico;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    private Short executado;
    /**
     * Both child lists are mappedBy servicoProcedimento: each child's own field holds the foreign
     * key and must be set to this instance. Children removed from either list are deleted as
     * orphans on flush.
     */
    @OneToMany(mappedBy = "servicoProcedimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<OcorrenciaCausa> ocorrenciaCausa = new ArrayList<>();
    @OneToMany(mappedBy = "servicoProcedimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<Procedimento> procedimento = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVICO")
    private ServicoManutencao servico;
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FECHAMENTO_ORDEM_SERVICO")
    private FechamentoOrdemServico fechamentoOrdemServico;
    /**
     * Uses the same cascade set as the diagnosis link: a new PreServicoProcedimento is persisted
     * with this step, but it is never deleted with it.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PRE_SERVICO_PROCEDIMENTO")
    private PreServicoProcedimento preServicoProcedimento;

    public ServicoProcedimento() {
    }
}
