/*
 * JPA entity for one entry referencing a CadastroLinhaTransporte, with an active flag, start and
 * end dates, a daily quantity and a note, stored in the table ITEM_LINHA_TRANSPORTE_COLAB. Nothing
 * here checks that dataInicio comes before dataFinal.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import java.util.Date;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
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
    private Short ativa;
    private Date dataFinal;
    private Date dataInicio;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_LINHA_TRANSPORTE")
    private CadastroLinhaTransporte linhaTransporte;
    private String observacao;
    private Integer qtdadeDiaria;
}
