package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "ITEM_LINHA_TRANSPORTE_COLAB")
@Getter
@Setter
public class ItemLinhaTransporteColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String ativa;
    private Date dataFinal;
    private Date dataInicio;
    private String linhaTransporte;
    private String observacao;
    private Integer qtdadeDiaria;
}
