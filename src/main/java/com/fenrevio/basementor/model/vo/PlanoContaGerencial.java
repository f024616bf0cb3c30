package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PlanoContaGerencial implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    @Column(name = "ID_PLANO_CONTA_GERENCIAL")
    private Long identificador;
    private String codigo;
    private String descricao;

    /**
     * The account's code and description, as the messages that name a managerial account show it.
     */
    @Override
    public String toString() {
        return codigo + " - " + descricao;
    }
}
