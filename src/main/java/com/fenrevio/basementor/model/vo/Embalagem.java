/*
 * Stores a packaging type with its own weight and volume, its weight and volume capacities, a name
 * and an active flag. toString renders it by name.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Embalagem implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double capacidadePeso;
    private Double capacidadeVolume;
    private String nome;
    private Double peso;
    private Double volume;
    private Short ativo;

    /**
     * The packaging's name, as the labels show it.
     */
    @Override
    public String toString() {
        // Returns null, not the text "null", when nome is unset.
        return nome;
    }
}
