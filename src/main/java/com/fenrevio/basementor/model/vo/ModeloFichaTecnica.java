/*
 * Maps a technical sheet model that owns its ItemModeloFichaTecnica items and its
 * ModeloFichaTecnicaAvaliador entries, with Short ativo and tipoUsoFichaTecnica codes. Both lists
 * are cascaded, so one persist of the model saves the items and the evaluator entries that point
 * at them.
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
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ModeloFichaTecnica implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Bidirectional: each evaluator's modeloFichaTecnica writes the key, so it must be set when an
     * entry is added here; removed entries are deleted.
     */
    @OneToMany(mappedBy = "modeloFichaTecnica", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<ModeloFichaTecnicaAvaliador> fichasTecnicasAvaliador = new ArrayList<>();
    /**
     * Unidirectional: the model writes ID_MOD_FIC_TEC_ITS_MOD_FIC_TECN in the item table, and an
     * item removed from the list is deleted.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_MOD_FIC_TEC_ITS_MOD_FIC_TECN")
    private List<ItemModeloFichaTecnica> itensModeloFichaTecnica = new ArrayList<>();
    private Short ativo;
    private Short tipoUsoFichaTecnica;
    /** Name shown in lists; the DAO orders by it. */
    private String descricao;

    /**
     * The model's description, as the route labels show it.
     */
    @Override
    public String toString() {
        // Returns null while descricao is unset; string concatenation then shows the text "null".
        return descricao;
    }
}
