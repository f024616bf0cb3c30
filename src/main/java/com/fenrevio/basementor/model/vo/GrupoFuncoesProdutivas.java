/*
 * Persists a group that owns its ItemGrupoFuncoesProdutivas rows and shows itself as its
 * identifier when turned into text.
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
public class GrupoFuncoesProdutivas implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each item's grupoFuncoesProdutivas field holds the key. Items are saved and deleted with the
     * group, and removing one from the list deletes it.
     */
    @OneToMany(mappedBy = "grupoFuncoesProdutivas", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemGrupoFuncoesProdutivas> itemGrupoFuncoesProdutivas = new ArrayList<>();

    /**
     * The group's number (its identifier), as the texts that name it show it; it carries no other
     * name.
     */
    @Override
    public String toString() {
        // String.valueOf turns a null identifier into the text "null", so an unsaved group shows
        // "null"; a saved one with identifier 42 shows "42".
        return String.valueOf(identificador);
    }
}
