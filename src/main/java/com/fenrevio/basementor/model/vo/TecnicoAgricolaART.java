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
public class TecnicoAgricolaART implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Short ativo;
    private String codSincronizacao;
    private Date dataAtualizacao;
    private Date dataAtualizacaoSisTerc;
    private Date dataFim;
    private Date dataIn;
    private String nrReceitaFim;
    private String nrReceitaIn;
    private String nrUltimaReceita;
    private Integer numeroART;
    private String serie;
    private Short tipoArtTrt;
}
