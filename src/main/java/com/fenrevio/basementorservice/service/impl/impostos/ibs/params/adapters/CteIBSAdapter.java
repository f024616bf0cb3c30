/*
 * Wraps a Cte so that tax code written against IBSInterfaceSetParams can read its inputs and write
 * the resulting IBS values back. The inputs are company, emission date, document model, client
 * city, CFOP, tax parameters and fiscal model. Each getter reads from the wrapped Cte, with
 * fallbacks for the date and the city. Each setter writes into the CteItemIbs held under the Cte's
 * CteVlrImpostos. The constructor creates that holder chain when it is missing, so the setters can
 * be called in any order after construction, and every write lands directly on the Cte passed in.
 */
package com.fenrevio.basementorservice.service.impl.impostos.ibs.params.adapters;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.CteItemIbs;
import com.fenrevio.basementor.model.vo.CteVlrImpostos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.IncidenciaCbsIbs;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.EnumConstTipoMov;
import com.fenrevio.basementorservice.service.impl.impostos.ibs.params.IBSInterfaceSetParams;

import java.util.Date;

public class CteIBSAdapter implements IBSInterfaceSetParams {

    /**
     * The wrapped document, whose values are read and written directly rather than copied, so
     * anyone holding the same Cte sees the changes.
     */
    final Cte cte;

    /**
     * Creates an empty CteVlrImpostos and then an empty CteItemIbs, each only when absent, so
     * existing values are kept and every setter can dereference
     * getCteVlrImpostos().getImpostoIBS() without a null check; the Cte itself must be non-null.
     */
    public CteIBSAdapter(Cte item) {
        this.cte = item;
        if (this.cte.getCteVlrImpostos() == null) {
            this.cte.setCteVlrImpostos(new CteVlrImpostos());
        }
        // This check has to follow the one above because the IBS record is looked up on the
        // CteVlrImpostos holder, which must already exist.
        if (this.cte.getCteVlrImpostos().getImpostoIBS() == null) {
            this.cte.getCteVlrImpostos().setImpostoIBS(new CteItemIbs());
        }
    }

    @Override
    public ParamTribCbsIbsClass getParamTribCbsIbs() {
        return cte.getParamTribCbsIbsClass();
    }

    @Override
    public void setIncidenciaIBS(IncidenciaCbsIbs incidencia) {
        cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributaria(incidencia);
    }

    @Override
    public void setClassificacaoIBS(ClassificacaoTributariaCbsIbs classificacao) {
        cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributariaClass(classificacao);
    }

    @Override
    public void setAliquotaIBSUF(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoIBS().setAliquotaIBSUF(aliquota);
    }

    @Override
    public void setAliquotaIBSMun(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoIBS().setAliquotaIBSMun(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSUF(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoIBS().setPercRedAliquotaIBSUF(aliquota);
    }

    @Override
    public void setPercRedAliquotaIBSMun(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoIBS().setPercRedAliquotaIBSMun(aliquota);
    }

    @Override
    public Empresa getEmpresa() {
        return cte.getEmpresa();
    }

    @Override
    public Date getDataEmissao() {
        // Falls back to the current time when the Cte has no emission date yet, so callers always
        // receive a non-null date.
        return cte.getDataEmissao() != null ? cte.getDataEmissao() : new Date();
    }

    @Override
    public Ncm getNcm() {
        // No NCM is taken from a Cte, so callers get null here.
        return null;
    }

    @Override
    public EnumConstModDocFiscal getModeloDocFiscal() {
        // Converts the entity's code into the enum via EnumConstModDocFiscal.get; the Cte's
        // getModeloDocFiscal() must be set, or this throws a NullPointerException.
        return EnumConstModDocFiscal.get(cte.getModeloDocFiscal().getCodigo());
    }

    @Override
    public void setPercRedBC(Double percRedBC) {
        cte.getCteVlrImpostos().getImpostoIBS().setPercRedBC(percRedBC);
    }

    @Override
    public Cidade getCidadeCliente() {
        // Prefers the city from getCidadeFim; when that is null it walks tomador, pessoa and
        // endereco to the city, and every link of that chain must then be non-null.
        return cte.getCidadeFim() != null ? cte.getCidadeFim() : cte.getClienteTomador().getPessoa().getEndereco().getCidade();
    }

    @Override
    public Cfop getCfop() {
        return cte.getCfop();
    }

    @Override
    public EnumConstTipoMov getTipoMov() {
        return EnumConstTipoMov.CTE;
    }

    @Override
    public void setClassificacaoCBSReg(ClassificacaoTributariaCbsIbs incidenciaTributariaClassReg) {
        // The Reg values go into the same CteItemIbs as the plain values, in their own separate
        // fields.
        cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributariaClassReg(incidenciaTributariaClassReg);
    }

    @Override
    public void setIncidenciaCBSReg(IncidenciaCbsIbs incidenciaTributariaReg) {
        cte.getCteVlrImpostos().getImpostoIBS().setIncidenciaTributariaReg(incidenciaTributariaReg);
    }

    @Override
    public void setAliquotaIbsMunReg(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoIBS().setAliquotaIBSMunReg(aliquota);
    }

    @Override
    public void setAliquotaIbsUFReg(Double aliquota) {
        cte.getCteVlrImpostos().getImpostoIBS().setAliquotaIBSUFReg(aliquota);
    }

    @Override
    public ModeloFiscalCbsIbs getModeloFiscalCBSIBS() {
        // Returns null instead of failing when the Cte has no getModeloFiscalCte.
        if (cte.getModeloFiscalCte() != null) {
            return cte.getModeloFiscalCte().getModeloFiscalCbsIbs();
        }
        return null;
    }

    @Override
    public void setAliquotaDiferimentoIBSUF(Double percDiferimentoIBSUF) {
        cte.getCteVlrImpostos().getImpostoIBS().setAliquotaDiferimentoIBSUF(percDiferimentoIBSUF);
    }

    @Override
    public void setAliquotaDiferimentoIBSMun(Double percDiferimentoIBSMun) {
        cte.getCteVlrImpostos().getImpostoIBS().setAliquotaDiferimentoIBSMun(percDiferimentoIBSMun);
    }
}
