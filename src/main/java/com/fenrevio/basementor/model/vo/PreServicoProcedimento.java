/*
 * Root of the procedure tree: it owns PreProcedimento rows, which in turn own
 * PreProdutoPrevManutencao rows. It also links lazily to an Empresa, a ServicoManutencao and a
 * SetorExecutanteServicos. Deleting it cascades down both levels below it.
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
public class PreServicoProcedimento implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Each PreProcedimento writes ID_PRE_SERVICO_PROCEDIMENTO through its own field. Despite the
     * singular name, this field is the list of children.
     */
    @OneToMany(mappedBy = "preServicoProcedimento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<PreProcedimento> preProcedimento = new ArrayList<>();
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SERVICO")
    private ServicoManutencao servico;
    /**
     * Persisting or merging this entity also persists or merges the SetorExecutanteServicos, but
     * deleting it leaves that row in place.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_SETOR_EXECUTANTE_SERVICOS")
    private SetorExecutanteServicos setorExecutanteServicos;
}
