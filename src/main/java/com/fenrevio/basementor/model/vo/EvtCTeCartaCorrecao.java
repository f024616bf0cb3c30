/*
 * Maps a CT-e correction event linked to a Cte and owning a list of correction items. Persist and
 * merge on the event reach the Cte, while every operation, removal included, reaches the items.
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
public class EvtCTeCartaCorrecao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /** Saving the event saves the changes it made to its CT-e (status, protocols, cancelled titles). */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE})
    @JoinColumn(name = "ID_CTE")
    private Cte cte;
    /**
     * Sequence number is kept as a String here, while EvtCTeDesacordo stores its numSeqEvento as
     * an Integer.
     */
    private String numSeqEvento;
    private String motivo;
    private String nrProtocolo;
    private Short status;
    /**
     * Correction items point back through ItemEvtCTeCartaCorrecao.evento; removing an item from
     * the list deletes its row.
     */
    @OneToMany(mappedBy = "evento", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemEvtCTeCartaCorrecao> correcoes = new ArrayList<>();
}
