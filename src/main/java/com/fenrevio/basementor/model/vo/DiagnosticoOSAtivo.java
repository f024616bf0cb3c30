/*
 * Stores a diagnosis for a service order: its need date, when it was registered, who is
 * responsible, and its child rows. Each child list is the inverse side of a many-to-one in the
 * child entity. A child must point its diagnosticoOSAtivo field at this object, or its foreign key
 * is not written.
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
public class DiagnosticoOSAtivo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Date dataNecessidade;
    private String observacao;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ORDEM_SERVICO")
    private OrdemServico ordemServico;
    /**
     * With cascade ALL and orphan removal, saving or deleting the diagnosis does the same to these
     * links. Removing an element from the list deletes its row on flush.
     */
    @OneToMany(mappedBy = "diagnosticoOSAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DiagnosticoOSAtivoPedAlmox> pedidosAlmoxarifado = new ArrayList<>();
    /**
     * The services follow the same lifecycle. The list starts empty rather than null, so callers
     * can add to it without a null check.
     */
    @OneToMany(mappedBy = "diagnosticoOSAtivo", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<DiagnosticoOSAtivoServico> servicos = new ArrayList<>();
    private Date dataCadastro;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_RESPONSAVEL")
    private Pessoa responsavel;

    public DiagnosticoOSAtivo() {
    }
}
