/*
 * JPA entity holding text, numeric and Short fields, a lazy link to a TipoItemModeloFichaTecnica,
 * and an owned list of ItemModFichaTecValorPadrao rows that are saved and deleted with it. Its
 * toString yields descricao.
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
public class ItemModeloFichaTecnica implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String campoObrigatorio;
    private String descricao;
    private String valorSugerido;
    private Integer nrSequencial;
    private Short itemCompoeAnalise;
    private Integer valorMaximo;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_TIPO_ITEM_FICHA_TECNICA")
    private TipoItemModeloFichaTecnica tipoItemFichaTecnica;
    /**
     * This is the inverse side of the child's itemModeloFichaTecnica field, so each child added
     * here must also point back to this item or its foreign key stays null. Removing a child from
     * the list deletes its row, and persisting or deleting this item does the same to every child.
     */
    @OneToMany(mappedBy = "itemModeloFichaTecnica", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ItemModFichaTecValorPadrao> valoresPadrao = new ArrayList<>();

    /**
     * The item's description, as the route labels show it.
     */
    @Override
    public String toString() {
        // Returns null when descricao is unset. It reads no lazy association, so calling it never
        // loads related rows.
        return descricao;
    }
}
