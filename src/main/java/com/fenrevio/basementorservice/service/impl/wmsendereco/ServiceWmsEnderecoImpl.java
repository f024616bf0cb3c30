/*
 * Looks up warehouse addresses (WmsEndereco) by code or description within an Empresa. It also
 * turns a free-form string that may be either a numeric identifier or a code into a
 * DTOEntidadeCodigoRes. That lookup tries the identifier first and falls back to the code, so a
 * numeric code still resolves when no record has that id.
 */
package com.fenrevio.basementorservice.service.impl.wmsendereco;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsEndereco;
import com.fenrevio.basementorservice.dao.impl.DaoWmsEnderecoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceWmsEnderecoImpl extends ServiceGenericEntityImpl<WmsEndereco, Long, DaoWmsEnderecoImpl> {

    public ServiceWmsEnderecoImpl(DaoWmsEnderecoImpl dao) {
        super(dao);
    }

    public WmsEndereco getByCodigo(String codigo, Empresa empresa) {
        return getDao().getByCodigo(codigo, empresa);
    }

    public WmsEndereco getByDescricao(String descricao, Empresa empresa) {
        return getDao().getByDescricao(descricao, empresa);
    }

    public DTOEntidadeCodigoRes getEnderecoWms(String codigoIdentificadorWmsEndereco, CapsEmpresa empresa) {
        // Input without data returns null before any lookup is made.
        if (!ToolMethods.isStrWithData(codigoIdentificadorWmsEndereco)) {
            return null;
        }
        WmsEndereco w = null;
        if (ToolString.isALongNumber(codigoIdentificadorWmsEndereco)) {
            // only values in the int range are looked up as an identifier; otherwise it is treated as a code
            if (Long.parseLong(codigoIdentificadorWmsEndereco) < Integer.MAX_VALUE) {
                w = getDao().get(Long.valueOf(codigoIdentificadorWmsEndereco));
            }
            // w is null here both when the id lookup found nothing and when the number was too
            // large to try; e.g. "123" tries get(123) and then getByCodigo("123", ...), while
            // "9999999999" goes straight to the code lookup.
            if (isNull(w)) {
                w = getDao().getByCodigo(codigoIdentificadorWmsEndereco, getSharedData().getEmpresa(empresa.get()));
            }
        } else {
            w = getDao().getByCodigo(codigoIdentificadorWmsEndereco, getSharedData().getEmpresa(empresa.get()));
        }
        // Neither lookup matched, so null is returned instead of a DTO.
        if (w == null) {
            return null;
        }
        return buildToDTOGeneric(w, DTOEntidadeCodigoRes.class);
    }

    public List<DTOEntidadeCodigoRes> getEnderecos(String text, Empresa empresa) {
        return getGenericDao().getEnderecos(text, empresa);
    }

}
