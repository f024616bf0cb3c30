/*
 * Maps a service item definition as a JPA entity. It holds a description, a sync code and one
 * Short flag per tax.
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
public class ItemServicoRPS implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Each flag is a nullable Short, so a null is neither of the set values and callers must
     * handle it.
     */
    private Short incidirCSLL;
    private Short incidirCofins;
    private Short incidirIR;
    private Short incidirISS;
    private Short incidirInss;
    private Short incidirOutros;
    private Short incidirPis;
    private String descricao;
    /**
     * This is stored as given; the class enforces no uniqueness or format.
     */
    private String codigoSincronizacao;

    public ItemServicoRPS() {
    }
}
