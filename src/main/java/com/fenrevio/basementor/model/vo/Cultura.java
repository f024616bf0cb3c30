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
public class Cultura implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String codSincronizacao;
    private String codigoSiagro1;
    private Long id;
    private String nome;
    private String nomeCientifico;
    private String codProvServicoRec;
    private Date dataCadastro;
    private Short ativo;

    public Cultura() {
    }
}
