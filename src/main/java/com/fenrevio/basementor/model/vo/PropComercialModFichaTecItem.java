/*
 * One filled-in value of a technical-sheet model item inside a proposal. chave and valor hold the
 * key and numeric value, valorObrigatorio is a string column, and the two references tie the row
 * to the model item and to its parent PropComercialModFichaTec.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PROP_COMERCIAL_MOD_FICHA_TEC_IT")
@Getter
@Setter
public class PropComercialModFichaTecItem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chave;
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_ITENS_MODELO_FICHA_TECNICA")
    private ItemModeloFichaTecnica itensModeloFichaTecnica;
    /**
     * Owning side of itensModFichaTecnica. Saving the item persists or merges the parent, but
     * deleting the item never deletes the parent.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "ID_PROP_COMERCIAL_MOD_FICHA_TEC")
    private PropComercialModFichaTec propComercialModFichaTec;
    private Double valor;
    private String valorObrigatorio;

    public PropComercialModFichaTecItem() {
    }
}
