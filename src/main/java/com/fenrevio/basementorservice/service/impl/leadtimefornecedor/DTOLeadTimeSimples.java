package com.fenrevio.basementorservice.service.impl.leadtimefornecedor;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Classe simplificada de LeadTimeFornProduto.
 */
@Data
@EqualsAndHashCode
public class DTOLeadTimeSimples {

    /**
     * Lombok equality covers all five fields, so DTOs with equal ids, flag and lead time compare
     * equal.
     */
    private Long idGradeCor;            // Id da grade/cor do produto.
    private Long idEmpresa;             // Id da Empresa.
    private Long idUnidadeFatFornecedor;// Id da Unidade Fornecedor.
    private Short aquisicaoPreferencial;// Compra preferencial.
    private Integer leadTime;

}
