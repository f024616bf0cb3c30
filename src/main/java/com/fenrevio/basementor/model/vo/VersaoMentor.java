package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class VersaoMentor implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Long codigo;
    private Double liberarVersao;
    private Date dataLiberacaoVersao;
    private Short logEnvioDetVersaoUsu;
    private String descricao;
    private Short ativo;
    /** 1 on a patch version; the release listing skips patches. */
    private Short versaoPatch;

    /**
     * The version's code, as the texts that name a version show it.
     */
    @Override
    public String toString() {
        return String.valueOf(codigo);
    }
}
