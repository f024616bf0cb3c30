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
public class CadastroConvencaoColetiva implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Integer diasApuracaoVale;
    private String fornecedorTicket;
    private Double percDescontoVA;
    private Double valorCestaBasica;
    private Double valorDescontoVale;
    private Double valorValeAlimentacao;
    private Date dataLiberacao;
    private String sindicatoConvencao;
}
