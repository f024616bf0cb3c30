/*
 * Persists a named entry with a generated identifier, in the table named by its Table annotation.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "PARAMETRIZ_EQUIPAMENT_APLICACAO")
@Getter
@Setter
public class ParametrizacaoEquipamentoAplicacao implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    /**
     * Free text, with no length or uniqueness declared here.
     */
    private String nome;
}
