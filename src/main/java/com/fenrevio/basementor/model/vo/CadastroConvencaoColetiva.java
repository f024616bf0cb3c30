/*
 * Holds the benefit values a collective agreement sets: food voucher value and its discount,
 * basket value, VA discount percentage and days counted, with a release date, tied lazily to its
 * union agreement and to the ticket supplier.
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
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class CadastroConvencaoColetiva implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private Double diasApuracaoVale;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_FORNECEDOR_TICKET")
    private Fornecedor fornecedorTicket;
    private Double percDescontoVA;
    private Double valorCestaBasica;
    private Double valorDescontoVale;
    private Double valorValeAlimentacao;
    private Date dataLiberacao;
    /**
     * Many-to-one, so several of these registrations may point to the same agreement.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_SINDICATO_CONVENCAO")
    private ConvencaoColetivaSindicato sindicatoConvencao;
}
