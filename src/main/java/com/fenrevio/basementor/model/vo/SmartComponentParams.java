/*
 * A parameter of a SmartComponent, held as key, class and value strings. It can nest child
 * parameters and owns a list of SmartCompParamsValorFixo rows. Children form a tree in the same
 * table and are saved and deleted with their parent.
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
public class SmartComponentParams implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String chaveParametro;
    private String classeParametro;
    /**
     * There is no mappedBy, so the parent writes column ID_SMA_COM_PAR_SMA_COM_PAR_FILH on each
     * child row. Removing a child from the list deletes it, and by the same cascade its own
     * children too.
     */
    @OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
    @JoinColumn(name = "ID_SMA_COM_PAR_SMA_COM_PAR_FILH")
    private List<SmartComponentParams> smartComponentsParamsFilhos = new ArrayList<>();
    private Short usarCondicaoIn;
    /**
     * Inverse side: each SmartCompParamsValorFixo is linked only when its smartComponentParams
     * field is set to this parameter.
     */
    @OneToMany(mappedBy = "smartComponentParams", cascade = CascadeType.ALL, orphanRemoval = true)
    private List<SmartCompParamsValorFixo> valorFixo = new ArrayList<>();
    private String valorParametro;
    /**
     * Owning side of SmartComponent.parametros; this column is what links the parameter to its
     * component.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SMART_COMPONENTE")
    private SmartComponent smartComponente;
}
