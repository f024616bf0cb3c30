/*
 * Maps a record tied to one Colaborador and one EsocFechamentoFolha that owns its item rows and a
 * list of pre-events. Both collections cascade every operation and remove orphans, so saving or
 * deleting this record does the same to its children. The children hold the foreign keys in their
 * s1010 and esocS1200 fields.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementor.model.interfaces.InterfaceVOEsocial;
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
public class EsocS1010 implements InterfaceVO, InterfaceVOEsocial {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_COLABORADOR")
    private Colaborador colaborador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_ESOC_FECHAMENTO_FOLHA")
    private EsocFechamentoFolha esocFechamentoFolha;
    /**
     * Mapped by the s1010 field of EsocItemS1010, so each item added here must also reference this
     * record.
     */
    @OneToMany(mappedBy = "s1010", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocItemS1010> itensS1010 = new ArrayList<>();
    private String observacao;
    /**
     * Mapped by EsocPreEvento.esocS1200, which is typed EsocS1010; removing a pre-event from this
     * list deletes it.
     */
    @OneToMany(mappedBy = "esocS1200", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<EsocPreEvento> preEventosEsocial = new ArrayList<>();

    public EsocS1010() {
    }

    /**
     * Sets only colaborador; the folha link and observacao stay null, and both lists start empty.
     */
    public EsocS1010(Colaborador colaborador) {
        this.colaborador = colaborador;
    }
}
