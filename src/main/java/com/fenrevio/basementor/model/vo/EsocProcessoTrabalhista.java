package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import java.util.List;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Transient;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class EsocProcessoTrabalhista implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String abonos;
    @Column(name = "BASE_CALCULO_CONTRIB_PREVIDENCI")
    private Double baseCalculoContribPrevidenciarias;
    private Date competenciaFinal;
    private Date competenciaInicial;
    private String informacoesFGTS;
    @Transient
    private List<Object> preEventosEsocial;
    private String remuneracoes;
}
