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
public class PragaAlvo implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codSincronizacao;
    private String nome;
    private Short codProvServicoRec;
    private Date dataCadastro;
    private String nomeCientifico;
    /** New crops and targets brought by the synchronisation start active, as the lookup by sync code requires. */
    private Short ativo = 1;

    public PragaAlvo() {
    }
}
