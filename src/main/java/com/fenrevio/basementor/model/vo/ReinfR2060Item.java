/*
 * Maps an item of an R2060 record; the item owns its adjustments and links back to the record that
 * lists it.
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
public class ReinfR2060Item implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Inverse side: each ReinfR2060Ajuste needs r2060Item set, and removing one from this list
     * deletes it.
     */
    @OneToMany(mappedBy = "r2060Item", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ReinfR2060Ajuste> ajustes = new ArrayList<>();
    /**
     * Owning side of ReinfR2060.itens; persisting a new item also persists a new unsaved parent,
     * but deleting the item never deletes the parent, because REMOVE is absent.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_R2060")
    private ReinfR2060 r2060;

    public ReinfR2060Item() {
    }
}
