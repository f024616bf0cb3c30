/*
 * Persistent line of a DetalhamentoImpostos summary, holding a cnpj, a CodigoReceita, debito,
 * saldoPagar and valorSuspenso amounts, and a Short tipoImposto.
 */
package com.fenrevio.basementor.model.vo;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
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
public class DetalhamentoImpostosImp implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    private String cnpj;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CODIGO_RECEITA")
    private CodigoReceita codigoReceita;
    private Double debito;
    private Double saldoPagar;
    /**
     * Short wrapper; nothing here restricts which values are stored.
     */
    private Short tipoImposto;
    private Double valorSuspenso;
    /**
     * Owning side of DetalhamentoImpostos.impostos, so this field alone sets the
     * ID_DETALHAMENTO_IMPOSTOS column.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DETALHAMENTO_IMPOSTOS")
    private DetalhamentoImpostos detalhamentoImpostos;

    public DetalhamentoImpostosImp() {
    }
}
