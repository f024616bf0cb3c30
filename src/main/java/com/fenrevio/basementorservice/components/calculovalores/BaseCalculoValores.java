/*
 * Resolves the tax rates and parameters that subclasses use when computing item values: ICMS,
 * ICMS-ST, FCP, IPI, PIS and COFINS. It chooses between values set on a fiscal model and values
 * set on the product, and reads state-level tables. The class holds no fields, and each lookup
 * fetches its service bean from ConfApplicationContext at call time, so the methods can be called
 * in any order. Most methods turn a missing rate into 0.0, while the ST category and ST rate
 * lookups throw ExceptionImpostoIcms instead. The FCP methods chain: getAliquotaFCP asks
 * getTipoFCP for the calculation type, then reads either the per-NCM table or the state's flat
 * rate.
 */
package com.fenrevio.basementorservice.components.calculovalores;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstContrEstadoIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstPercReducaoBaseCalcIcms;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaFCP;
import com.fenrevio.basementor.constants.enums.impostos.icms.EnumConstTipoAliquotaIcms;
import com.fenrevio.basementor.constants.enums.modelofiscalicms.EnumConstModFiscalDifalST;
import com.fenrevio.basementor.constants.enums.piscofins.EnumConstTipoAliquotaPisCofins;
import com.fenrevio.basementor.constants.enums.uf.EnumConstUF;
import com.fenrevio.basementor.model.vo.AliquotaSt;
import com.fenrevio.basementor.model.vo.CategoriaSt;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.DadosFiscaisUFNcmFCP;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalICMSSTItem;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.NcmAliquotaUF;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.ProdutoAliquotaUF;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementor.model.vo.UnidadeFederativaOrigDest;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.EnumExcepImpostoIcms;
import com.fenrevio.basementorexceptions.exceptions.impl.impostoicms.ExceptionImpostoIcms;
import com.fenrevio.basementorrules.impostos.icms.model.IcmsParams;
import com.fenrevio.basementorservice.helpers.impl.modelofiscal.HelperModeloFiscal;
import com.fenrevio.basementorservice.service.impl.aliquotast.ServiceAliquotaStImpl;
import com.fenrevio.basementorservice.service.impl.dadosfiscaisuf.ServiceDadosFiscaisUFImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscalicmsstitem.ServiceModeloFiscalICMSSTItemImpl;
import com.fenrevio.basementorservice.service.impl.unidadefederativaorigdest.ServiceUnidadeFederativaOrigDestImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Consumer;

@SuppressWarnings("Duplicates")
public abstract class BaseCalculoValores {


    /**
     * Static so it can be called without a subclass instance; the rate choice itself is made
     * entirely by HelperModeloFiscal.
     */
    public static double getAliquotaIpi(final Produto produto, final ModeloFiscalIpi modIpi) {
        HelperModeloFiscal helperModeloFiscal = ConfApplicationContext.getBean(HelperModeloFiscal.class);
        return helperModeloFiscal.getAliquotaIpi(produto, modIpi);
    }

    protected Double getAliquotaIcmsOrigDest(final UnidadeFederativa ufOrigem, final UnidadeFederativa ufDestino) {
        // A shipment inside one state has no interstate rate, so 0.0 is returned without touching
        // the origin/destination table.
        if (ufDestino.equals(ufOrigem)) {
            return 0.0;
        }
        ServiceUnidadeFederativaOrigDestImpl service = ConfApplicationContext.getBean(ServiceUnidadeFederativaOrigDestImpl.class);
        UnidadeFederativaOrigDest found = service.get(ufOrigem, ufDestino);
        // A missing origin/destination pair is treated as a 0.0 rate rather than an error.
        return found != null ? found.getAliquotaICMS() : 0.0;
    }

    protected EnumConstTipoAliquotaIcms getTipoAliquotaICMS(final ModeloFiscalIcms mod, final Produto produto, final UnidadeFederativa uf, final Empresa empresa) {
        // An explicitly informed rate type on the model takes priority over the location test
        // below.
        if (mod.getTipoAliquotaIcms() == EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA.value) {
            return EnumConstTipoAliquotaIcms.ALIQ_ICMS_INFORMADA;
        }
        // The company's own state (from its address city) is compared with the target state. A
        // match selects the product's rate, and any other state falls through to the interstate
        // rate.
        if (empresa.getPessoa().getEndereco().getCidade().getUf().equals(uf)) {
            return EnumConstTipoAliquotaIcms.ALIQ_ICMS_PRODUTO;
        }
        return EnumConstTipoAliquotaIcms.ALIQ_ICMS_INTERESTADUAL;
    }

    protected Double getPercRedBCICMS(final ModeloFiscalIcms mod, final Produto produto) {
        Double percRed;
        // Reads the reduction from the model only when the model says its own percentage applies;
        // any other type value reads the product's reduction.
        if (ToolMethods.isEquals(mod.getTipoPercReducaoBaseCalcIcms(), EnumConstPercReducaoBaseCalcIcms.TIPO_PERC_REDUCAO_BC_ICMS_MODELO.getValue())) {
            percRed = mod.getReducaoBaseCalcIcms();
        } else {
            percRed = produto.getReducaoBaseCalcIcms();
        }
        // A null reduction becomes 0.0, meaning no base reduction.
        return percRed != null ? percRed : 0.0;
    }

    protected DadosFiscaisUF getDadosFiscaisUf(final UnidadeFederativa ufDest, final Empresa empresa) {
        ServiceDadosFiscaisUFImpl service = ConfApplicationContext.getBean(ServiceDadosFiscaisUFImpl.class);
        // Returns null when no bean is available, and callers such as getAliquotaFCP and
        // getTipoFCP fall back to 0.0 or NAO_CALCULAR_FCP in that case.
        if (service != null) {
            return service.get(ufDest, empresa);
        }
        return null;
    }


    protected String getCodigoNcm(final Produto produto) {
        // Returns null when either the product or its NCM is missing, so callers must accept a
        // null code.
        if (!TMethods.isNull(produto) && !TMethods.isNull(produto.getNcm())) {
            return produto.getNcm().getCodigo();
        }
        return null;
    }

    protected List<IcmsParams.AliquotasEstaduaisProduto> getAliquotasUF(final Produto produto) {
        final List<IcmsParams.AliquotasEstaduaisProduto> ret = new LinkedList<>();
        // Converts each per-state product rate into an IcmsParams entry, keyed by the EnumConstUF
        // resolved from the state's sigla. List order follows the product's collection.
        produto.getAliquotasUF().forEach(new Consumer<ProdutoAliquotaUF>() {
            @Override
            public void accept(final ProdutoAliquotaUF i) {
                IcmsParams.AliquotasEstaduaisProduto al = new IcmsParams.AliquotasEstaduaisProduto(EnumConstUF.get(i.getUf().getSigla()), i.getAliquotaIcms());
                ret.add(al);
            }
        });
        return ret;
    }

    protected Double getAliquotaFCPNCM(final Produto produto, final DadosFiscaisUF dadosFiscaisUF) {
        // Returns the FCP rate of the first entry whose NCM equals the product's. For example, if
        // entries for two NCMs carry 1.0 and 2.0 and the product matches the second, 2.0 is
        // returned; no match gives 0.0.
        for (DadosFiscaisUFNcmFCP d : dadosFiscaisUF.getNcmsFCP()) {
            if (d.getNcm().equals(produto.getNcm())) {
                return d.getAliquotaFCP();
            }
        }
        return 0.0;
    }


    protected List<IcmsParams.AliquotasEstaduaisNcm> getAliquotasEstaduaisNcm(final Ncm ncm) {
        List<IcmsParams.AliquotasEstaduaisNcm> ret = new LinkedList<>();
        // A null NCM or an empty rate collection yields an empty list rather than null.
        if (!TMethods.isNull(ncm) && TMethods.isWithData(ncm.getAliquotasUF())) {
            ncm.getAliquotasUF().forEach(new Consumer<NcmAliquotaUF>() {
                @Override
                public void accept(final NcmAliquotaUF i) {
                    // Each entry also carries the NCM code, so the per-state rates stay tied to
                    // the NCM they came from.
                    IcmsParams.AliquotasEstaduaisNcm al = new IcmsParams.AliquotasEstaduaisNcm(EnumConstUF.get(i.getUf().getSigla()), ncm.getCodigo(), i.getAliquotaIcms());
                    ret.add(al);
                }
            });
        }
        return ret;
    }

    protected Double getPercReducaoIcmsST(final Produto produto, final ModeloFiscalIcms mod) {
        // Only a strictly positive ST reduction on the model is used; null, zero or negative
        // values all give 0.0.
        if (mod.getReducaoBaseCalcIcmsST() != null && mod.getReducaoBaseCalcIcmsST() > 0) {
            return mod.getReducaoBaseCalcIcmsST();
        }
        return 0.0;
    }

    protected AliquotaSt procurarAliquotaSt(final Produto produto, final ModeloFiscalIcms mod, final UnidadeFederativa ufDestinoCliente)
            throws ExceptionImpostoIcms {
        // getCategoriaST may already throw CATEGORIA_ST_NAO_INFORMADA before any rate lookup
        // happens.
        CategoriaSt cat = getCategoriaST(produto, mod);
        ServiceAliquotaStImpl serviceAliquotaSt = ConfApplicationContext.getBean(ServiceAliquotaStImpl.class);
        AliquotaSt al = serviceAliquotaSt.get(cat, ufDestinoCliente);
        // A missing ST rate for the category and destination state is an error, so this method
        // returns a non-null AliquotaSt or throws.
        if (al == null) {
            throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.ALIQUOTA_ST_NAO_ENCONTRADA, ufDestinoCliente, cat);
        }
        return al;
    }

    protected ModeloFiscalICMSSTItem getModeloFiscalItem(final Produto produto, final ModeloFiscalIcms mod, final UnidadeFederativa ufDestino,
                                                         final Empresa empresa,
                                                         final EnumConstantsMentorSimNao usarCategoriaST, final EnumConstContrEstadoIcms contribuinteEstado, final EnumConstantsMentorSimNao consumidorFinal) throws ExceptionImpostoIcms {
        ServiceModeloFiscalICMSSTItemImpl serviceAliquotaSt = ConfApplicationContext.getBean(ServiceModeloFiscalICMSSTItemImpl.class);
        // The lookup key combines NCM, destination state, company, CNAE, ICMS incidence,
        // contributor status, the category flag, the resolved ST category and the final-consumer
        // flag. The category is resolved here even when usarCategoriaST is not affirmative, so a
        // missing category throws before the lookup.
        ModeloFiscalICMSSTItem found = serviceAliquotaSt.get(produto.getNcm(), ufDestino, empresa, empresa.getEmpresaDados().getCnae(), mod.getIncidenciaIcms(),
                contribuinteEstado, usarCategoriaST,
                getCategoriaST(produto, mod), consumidorFinal);
        if (found == null) {
            Integer codigo = Integer.valueOf(mod.getIncidenciaIcms().getCodigo());
            // For incidence codes 90, 190, 290 and 900, a missing item is accepted and null is
            // returned. For every other code the absence is raised as
            // MODELO_FISCAL_ST_NAO_ENCONTRADO, with the final-consumer flag rendered as "Sim" or
            // "Nao" in the message.
            if (!(codigo == 90 || codigo == 190 || codigo == 290 || codigo == 900)) {
                throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.MODELO_FISCAL_ST_NAO_ENCONTRADO,
                        getCategoriaST(produto, mod), produto.getNcm(), empresa.getEmpresaDados().getCnae(), ufDestino, mod.getIncidenciaIcms(),
                        consumidorFinal == EnumConstantsMentorSimNao.SIM ? "Sim" : "Nao");
            }
        }
        return found;
    }

    protected CategoriaSt getCategoriaST(final Produto produto, final ModeloFiscalIcms mod) throws ExceptionImpostoIcms {
        CategoriaSt cat = null;
        // When the model's ST tax type is the informed-category value, the model's category is
        // used; otherwise the product's category is used.
        if (ToolMethods.isEquals(mod.getTipoTributacaoIcmsSt(), EnumConstModFiscalDifalST.TIPO_TRIB_ICMSST_CAT_INFORMADA.getValue())) {
            cat = mod.getCategoriaST();
        } else {
            cat = produto.getCategoriaSutr();
        }
        // A null category from whichever source was chosen throws, so this method never returns
        // null.
        if (cat == null) {
            throw new ExceptionImpostoIcms(EnumExcepImpostoIcms.CATEGORIA_ST_NAO_INFORMADA, produto);
        }
        return cat;
    }


    public static double getAliquotaPis(final Produto produto, final ModeloFiscalPisCofins modPis) {
        Double aliquotaPis = 0.0;
        // A null product or model gives 0.0 without reading any type field.
        if (modPis != null && produto != null) {
            // An informed type reads the model's rate, a product type reads the product's rate,
            // and any other type value gives 0.0. For example, a product type with a null product
            // PIS rate gives 0.0 through the null check below.
            if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPis = modPis.getAliquotaPis();
            } else if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_PRODUTO.getValue())) {
                aliquotaPis = produto.getAliquotaPis();
            } else {
                aliquotaPis = 0.0;
            }
            // The null check lets the Double unbox into the primitive double return type.
            return aliquotaPis != null ? aliquotaPis : 0.0;
        }
        return aliquotaPis;
    }

    public static double getAliquotaPisST(final Produto produto, final ModeloFiscalPisCofins modPis) {
        Double aliquotaPisST = 0.0;
        if (modPis != null && produto != null) {
            // Same selection as getAliquotaPis, but driven by the ST type field and reading the ST
            // rates.
            if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaPisST = modPis.getAliquotaPisSt();
            } else if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_PRODUTO.getValue())) {
                aliquotaPisST = produto.getAliquotaPisSt();
            } else {
                aliquotaPisST = 0.0;
            }
            return aliquotaPisST != null ? aliquotaPisST : 0.0;
        }
        return aliquotaPisST;
    }

    public static double getAliquotaCofins(final Produto produto, final ModeloFiscalPisCofins modPis) {
        Double aliquotaCofins = 0.0;
        if (modPis != null && produto != null) {
            // COFINS shares the PIS type field, so the same model setting picks the source for
            // both taxes.
            if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofins = modPis.getAliquotaCofins();
            } else if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofins(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_PRODUTO.getValue())) {
                aliquotaCofins = produto.getAliquotaCofins();
            } else {
                aliquotaCofins = 0.0;
            }
            return aliquotaCofins != null ? aliquotaCofins : 0.0;
        }
        return aliquotaCofins;
    }

    public static double getAliquotaCofinsST(final Produto produto, final ModeloFiscalPisCofins modPis) {
        Double aliquotaCofinsST = 0.0;
        if (modPis != null && produto != null) {
            // Uses the ST type field shared with PIS ST and reads the COFINS ST rates.
            if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                aliquotaCofinsST = modPis.getAliquotaCofinsSt();
            } else if (ToolMethods.isEquals(modPis.getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_PRODUTO.getValue())) {
                aliquotaCofinsST = produto.getAliquotaCofinsSt();
            } else {
                aliquotaCofinsST = 0.0;
            }
            return aliquotaCofinsST != null ? aliquotaCofinsST : 0.0;
        }
        return aliquotaCofinsST;
    }

    public Double getAliquotaFCP(final DadosFiscaisUF dadosFiscaisUf, final Empresa empresa, final Produto produto) {
        // The type always comes from the company's home-state data that getTipoFCP loads itself,
        // not from the dadosFiscaisUf argument.
        EnumConstTipoAliquotaFCP tipoFCP = getTipoFCP(empresa, produto);
        // Per-NCM calculation reads the NCM table. Every other type, including NAO_CALCULAR_FCP,
        // falls to the state's flat FCP rate when one is set. With no state data, or no flat rate,
        // the result is 0.0.
        if (dadosFiscaisUf != null && TMethods.isEquals(tipoFCP, EnumConstTipoAliquotaFCP.CALCULAR_FCP_NCM)) {
            return getAliquotaFCPNCM(produto, dadosFiscaisUf);
        } else if (dadosFiscaisUf != null && dadosFiscaisUf.getAliquotaFCP() != null) {
            return dadosFiscaisUf.getAliquotaFCP();
        }
        return 0.0;
    }

    public Double getAliquotaFCP(final Empresa empresa, final Produto produto) {
        // Uses the company's own state as the FCP state; getTipoFCP then loads the same state data
        // a second time.
        final DadosFiscaisUF dadosFiscaisUf = getDadosFiscaisUf(empresa.getPessoa().getEndereco().getCidade().getUf(), empresa);
        return getAliquotaFCP(dadosFiscaisUf, empresa, produto);
    }

    public EnumConstTipoAliquotaFCP getTipoFCP(final Empresa empresa, final Produto produto) {
        final DadosFiscaisUF dadosFiscaisUf = getDadosFiscaisUf(empresa.getPessoa().getEndereco().getCidade().getUf(), empresa);
        EnumConstTipoAliquotaFCP tipoFCP = EnumConstTipoAliquotaFCP.NAO_CALCULAR_FCP;
        // With no state data found, FCP is not calculated.
        if (dadosFiscaisUf != null) {
            tipoFCP = EnumConstTipoAliquotaFCP.get(dadosFiscaisUf.getCalcularFCP());
        }
        return tipoFCP;
    }

    protected Double getAliquotaPisSt(Produto produto, ModeloFiscal modeloFiscal) {
        // Returns 0.0 unless the model enables PIS ST. When it does, an informed type reads the
        // model's rate, and every other type value reads the product's rate, with no zero branch
        // as in getAliquotaPisST. The chosen value is returned as-is, without the null-to-zero
        // step of the static variants.
        if (TMethods.isAffirmative(modeloFiscal.getModeloFiscalPisCofins().getCalcularPisSt())) {
            if (TMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                return modeloFiscal.getModeloFiscalPisCofins().getAliquotaPisSt();
            }
            return produto.getAliquotaPisSt();
        }
        return 0.0;
    }

    protected Double getAliquotaCofinsSt(Produto produto, ModeloFiscal modeloFiscal) {
        // Same rule as getAliquotaPisSt, gated by the COFINS ST flag and reading the COFINS ST
        // rates.
        if (TMethods.isAffirmative(modeloFiscal.getModeloFiscalPisCofins().getCalcularCofinsSt())) {
            if (TMethods.isEquals(modeloFiscal.getModeloFiscalPisCofins().getTipoAliquotaPisCofinsSt(), EnumConstTipoAliquotaPisCofins.ALIQUOTA_INFORMADA.getValue())) {
                return modeloFiscal.getModeloFiscalPisCofins().getAliquotaCofinsSt();
            }
            return produto.getAliquotaCofinsSt();
        }
        return 0.0;
    }

}
