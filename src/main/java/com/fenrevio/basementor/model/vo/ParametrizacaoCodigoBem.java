/*
 * Holds a parametrization with two child lists, ItemParametrizacaoCodigoBem and
 * ParametrizacaoCodigoBemTipoBem rows, each linked back through a parametrizacaoCodigoBem field.
 * Its text form is just its identifier.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.ArrayList;
import java.util.List;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ParametrizacaoCodigoBem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Both lists start empty and cascade every operation to their rows. Removing an element
     * deletes its row, and each child's back reference must be set for its key to be written.
     */
    @OneToMany(mappedBy = "parametrizacaoCodigoBem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemParametrizacaoCodigoBem> itemParametrizacaoCodigoBem = new ArrayList<>();
    @OneToMany(mappedBy = "parametrizacaoCodigoBem", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ParametrizacaoCodigoBemTipoBem> tipoBem = new ArrayList<>();

    /**
     * The parametrization's number (its identifier), as the texts that name it show it; it carries
     * no other name.
     */
    @Override
    public String toString() {
        // An identificador of 42 gives "42". On an unsaved instance the field is null, and
        // String.valueOf returns the text "null".
        return String.valueOf(identificador);
    }
}
