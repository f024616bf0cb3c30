/*
 * Converts stock balance entities into DTOs, flattening the linked grade color, company, stock
 * center, product, lot and location into identifier and name fields. The single-entity toDto calls
 * itself for every sub-balance, so the whole nested tree is copied to its full depth. The list
 * overload applies that method to each element in order. The class keeps no state between calls.
 */
package com.fenrevio.basementorservice.helpers.impl.saldoestoquegeral;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.saldoestoque.DTOSaldoEstoqueGeral;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperSaldoEstoqueGeral {

    /**
     * Lot fields are copied only when a lot is present. Grade color, company with its person,
     * stock center and product are dereferenced without checks, so each must be non-null.
     */
    public DTOSaldoEstoqueGeral toDto(SaldoEstoqueGeral s) {
        DTOSaldoEstoqueGeral dto = new DTOSaldoEstoqueGeral();
        dto.setIdentificador(s.getIdentificador());
        dto.setGradeCorIdentificador(s.getGradeCor().getIdentificador());
        if (!ToolMethods.isNull(s.getLoteFabricacao())) {
            dto.setLoteFabricacaoIdentificador(s.getLoteFabricacao().getIdentificador());
            dto.setLoteFabricacao(s.getLoteFabricacao().getLoteFabricacao());
            dto.setDataFabricacao(s.getLoteFabricacao().getDataFabricacao());
            dto.setDataValidade(s.getLoteFabricacao().getDataValidade());
        }
        dto.setEmpresaIdentificador(s.getEmpresa().getIdentificador());
        dto.setEmpresa(s.getEmpresa().getPessoa().getNomeFantasia());
        dto.setDataSaldo(s.getDataSaldo());
        dto.setQuantidade(s.getQuantidade());
        dto.setValor(s.getValor());
        dto.setValorMedio(s.getValorMedio());
        dto.setQuantidadeEntrada(s.getQuantidadeEntrada());
        dto.setQuantidadeSaida(s.getQuantidadeSaida());
        dto.setCentroEstoqueIdentificador(s.getCentroEstoque().getIdentificador());
        dto.setCentroEstoque(s.getCentroEstoque().getDescricao());
        dto.setProdutoIdentificador(s.getProduto().getIdentificador());
        dto.setProduto(s.getProduto().getNome());

        // Each sub-balance goes through this same method, so its own sub-balances are converted
        // too; an empty collection yields an empty list.
        List<DTOSaldoEstoqueGeral> subSaldo = new ArrayList<>();
        s.getSubSaldo().forEach((sub) -> {
            subSaldo.add(toDto(sub));
        });
        dto.setSubSaldo(subSaldo);
        if (!ToolMethods.isNull(s.getLocalizacao())) {
            dto.setLocalizacaoIdentificador(s.getLocalizacao().getIdentificador());
            dto.setLocalizacao(s.getLocalizacao().getNome());
        } else {
            // Without its own location, the balance takes the name of the product's location and
            // leaves the location identifier unset, so the product must then have a location.
            dto.setLocalizacao(s.getProduto().getLocalizacao().getNome());
        }
        return dto;
    }

    public List<DTOSaldoEstoqueGeral> toDto(List<SaldoEstoqueGeral> saldos) {
        List<DTOSaldoEstoqueGeral> listSaldosDto = new ArrayList<>();
        // Null input yields an empty list, never null.
        if (saldos == null) {
            return listSaldosDto;
        }
        saldos.forEach((s) -> {
            listSaldosDto.add(toDto(s));
        });
        return listSaldosDto;
    }
}
