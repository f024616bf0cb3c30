/*
 * Maps one line of a MetaControleContabil: a lazy reference to a PlanoConta, a Short tipoValor
 * code and a list of MetaControleContLinhaVlr values. Each value row points at a period interval
 * and holds a target number.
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
public class MetaControleContLinha implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_PLANO_CONTA")
    private PlanoConta planoConta;
    private Short tipoValor;
    /**
     * No mappedBy, so this side writes ID_MET_CONT_CONT_LINH_VALO_LINH in the value table; the
     * value entity has no field back to the line, and removing a value from the list deletes its
     * row.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_MET_CONT_CONT_LINH_VALO_LINH")
    private List<MetaControleContLinhaVlr> valoresLinhas = new ArrayList<>();
}
