/*
 * Manages tax-obligation revenue codes and their per-state rows. Before saving, it points every
 * state row back at its parent code; separately, it builds new, unsaved state rows from state ids
 * and returns them as DTOs.
 */
package com.fenrevio.basementorservice.service.impl.codigoreceitaobrigacaofiscal;

import com.fenrevio.basementor.model.vo.CodigoReceitaObrigFiscalUf;
import com.fenrevio.basementor.model.vo.CodigoReceitaObrigacaoFiscal;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.dao.impl.DaoCodigoReceitaObrigacaoFiscalImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativa.ServiceUnidadeFederativaImpl;
import com.fenrevio.touchvomodel.vo.codigoreceitaobrigacaofiscal.web.DTOCodigoReceitaObrigacaoFiscal;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCodigoReceitaObrigacaoFiscalImpl extends ServiceGenericEntityImpl<CodigoReceitaObrigacaoFiscal, Long, DaoCodigoReceitaObrigacaoFiscalImpl> {

    /**
     * Field-injected, so it is set only after construction, unlike the DAO passed to the
     * constructor.
     */
    @Autowired
    private ServiceUnidadeFederativaImpl serviceUF;

    @Autowired
    public ServiceCodigoReceitaObrigacaoFiscalImpl(final DaoCodigoReceitaObrigacaoFiscalImpl dao) {
        super(dao);
    }


    @Override
    public CodigoReceitaObrigacaoFiscal beforeSaveEntity(CodigoReceitaObrigacaoFiscal entity) {
        if (isWithData(entity.getUnidadeFederativas())) {
            entity.getUnidadeFederativas().forEach(i -> i.setCodigoReceita(entity));
        }
        return entity;
    }

    public List<DTOCodigoReceitaObrigacaoFiscal.DTOCodigoReceitaObrigFiscalUf> novasUFs(Long[] identificadores) {
        List<CodigoReceitaObrigFiscalUf> ret = new ArrayList<>();

        // Produces one row per state that gets returns, so ids it does not return yield no row;
        // only the state is set on each row.
        List<UnidadeFederativa> ufs = serviceUF.gets(identificadores);
        if (isWithData(ufs)) {
            for (UnidadeFederativa uf : ufs) {
                CodigoReceitaObrigFiscalUf vo = new CodigoReceitaObrigFiscalUf();
                vo.setUnidadeFederativa(uf);
                ret.add(vo);
            }
        }

        return buildToDTOGeneric(ret, DTOCodigoReceitaObrigacaoFiscal.DTOCodigoReceitaObrigFiscalUf.class);
    }
}
