/*
 * Links one DeParaFornecedor to a CentroEstoque and an Empresa, stored in table
 * DE_PARA_FORN_CENTRO_ESTOQUE rather than under a name derived from the class.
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
import javax.persistence.Table;
import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "DE_PARA_FORN_CENTRO_ESTOQUE")
@Getter
@Setter
public class DeParaFornecedorCentroEstoque implements InterfaceVO {

    @Id
    @GeneratedValue(strategy = GenerationType.SEQUENCE)
    private Long identificador;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_CENTRO_ESTOQUE")
    private CentroEstoque centroEstoque;
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_EMPRESA")
    private Empresa empresa;
    /**
     * Owning side of DeParaFornecedor.centroEstoques; set it whenever the row is added to that
     * list, or ID_DE_PARA_FORNECEDOR is saved null.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "ID_DE_PARA_FORNECEDOR")
    private DeParaFornecedor deParaFornecedor;
}
