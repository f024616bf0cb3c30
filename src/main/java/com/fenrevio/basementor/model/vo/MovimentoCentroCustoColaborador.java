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
@Table(name = "MOV_CENTRO_CUSTO_COLABORADOR")
@Getter
@Setter
public class MovimentoCentroCustoColaborador implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String movsCentroCusto;

    public MovimentoCentroCustoColaborador(CentroCusto centroCusto, Date date) {
        // DRAFT-BODY
    }
}
