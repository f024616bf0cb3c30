/*
 * Holds the parameters of an OEE query: a date range, a company id, three Short type codes, and
 * for each of seven filter dimensions a Short switch paired with a list of ids. Lombok's @Data
 * generates the accessors, equals, hashCode and toString.
 */
package com.fenrevio.basementorservice.service.impl.celulaprodutiva.model;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

@Data
public class DTOOEEParams {

    private Date dataInicial;
    private Date dataFinal;

    private Long idEmpresa;

    private Short tipoOrigemTempoPlanejado;
    private Short tipoOrigemTempoProducao;

    private Short tipoAnaliseCelEquip;

    private Short filtrarCelulaProdutiva;
    /**
     * Each id list starts empty rather than null, so ids can be added without a null check, though
     * a setter may still assign null.
     */
    private List<Long> idCelulasProdutivas = new LinkedList<>();

    private Short filtrarEquipamentos;
    private List<Long> idEquipamentos = new LinkedList<>();

    private Short filtrarCentroCusto;
    private List<Long> idCentrosCusto = new LinkedList<>();

    private Short filtrarFabricantes;
    private List<Long> idFabricantes = new LinkedList<>();

    private Short filtrarFornecedores;
    private List<Long> idFornecedores = new LinkedList<>();

    private Short filtrarEmpresaProprietarias;
    private List<Long> idEmpresasProprietarias = new LinkedList<>();

    private Short filtrarTipoEquipamento;
    private List<Long> idTipoEquipamentos = new LinkedList<>();

}
