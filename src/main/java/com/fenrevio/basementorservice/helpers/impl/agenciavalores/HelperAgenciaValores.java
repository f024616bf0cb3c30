/*
 * Spring component that holds an AgenciaValores per thread through build and get. It also maps
 * SaldoValorConta balances to DTOSaldoContaValores, one at a time or as a list.
 */
package com.fenrevio.basementorservice.helpers.impl.agenciavalores;

import com.fenrevio.basementor.model.impl.SaldoValorConta;
import com.fenrevio.basementor.model.vo.AgenciaValores;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.touchvomodel.vo.agenciavalores.web.DTOSaldoContaValores;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class HelperAgenciaValores implements AbstractHelper<AgenciaValores>{
    /**
     * Holds, for each calling thread, the value from its last build call, which get returns.
     */
    private final ThreadLocal<AgenciaValores> agenciaValoresAtual = new ThreadLocal<>();


    @Override
    public HelperAgenciaValores build(AgenciaValores agenciaValores){
        this.agenciaValoresAtual.set(agenciaValores);
        // Returns this so a caller can chain build(...).get().
        return this;
    }

    @Override
    public AgenciaValores get(){
        return agenciaValoresAtual.get();
    }

    public List<DTOSaldoContaValores> toDto(List<SaldoValorConta> vo) {
        List<DTOSaldoContaValores> ret = new ArrayList<>();
        for (SaldoValorConta s : vo) {
            // Delegates each element to the single-item overload, so output keeps input order and
            // size, and null elements become empty DTOs.
            ret.add(this.toDto(s));
        }
        return ret;
    }

    public DTOSaldoContaValores toDto(SaldoValorConta vo) {
        // A null input yields a DTO with no fields set rather than null.
        if (vo == null) {
            return new DTOSaldoContaValores();
        }
        DTOSaldoContaValores dto = new DTOSaldoContaValores();

        dto.setAgencia(vo.getAgencia());
        // Field names differ between the two types: getDataSaldo goes to data and getValorSaldo
        // goes to saldo.
        dto.setData(vo.getDataSaldo());
        dto.setNrConta(vo.getNrConta());
        dto.setSaldo(vo.getValorSaldo());
        return dto;
    }
}
